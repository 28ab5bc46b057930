package renriro.smartopic_directory.Componentes.Lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renriro.smartopic_directory.ItemUbicaciones;
import renriro.smartopic_directory.R;

/**
 *		Clase Adaptadora para el RecyclerView de la lista de ubicaciones.
 */
public class ubicacionesRecyclerViewAdapter extends RecyclerView.Adapter
{
	private Context context;
	private ArrayList<ItemUbicaciones> listitemUbicaciones;

	public ubicacionesRecyclerViewAdapter(Context context, ArrayList<ItemUbicaciones> listitemUbicaciones)
	{
		this.context = context;
		this.listitemUbicaciones = listitemUbicaciones;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		//Es necesario instanciar un item para cada View del RecyclerView
		View view = LayoutInflater.from(context).inflate(R.layout.item_ubicacion, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		//Se obtiene la posición del item seleccionado de la lista en la posición exacta para darle esos datos al Holder en esa posición
		//y no haya confusión en la información.
		ItemUbicaciones ubicaciones = listitemUbicaciones.get(position);

		Holder holderU = (Holder) holder;

		holderU.ivFoto.setImageResource(ubicaciones.getFoto());
		holderU.tvLugar.setText(ubicaciones.getNombreLugar());
		holderU.tvRegion.setText(ubicaciones.getRegion());
		// setText is given the latitude and longitude directly; if those getters returned an int,
		// it would be read as a resource id. Here they are expected to be text.
		holderU.tvLatitud.setText(ubicaciones.getLatitud());
		holderU.tvLongitud.setText(ubicaciones.getLongitud());
		holderU.tvCoordenadas.setText(ubicaciones.getCoordenadas());
	}

	@Override
	public int getItemCount()
	{
		//Devolver la cantidad total de items de la lista
		return listitemUbicaciones.size();
	}

	/**
	 *		Clase para representar cada item del RecyclerView en la lista de ubicaciones. Contendrá la lista de los componentes
	 *		del item en cada fila. Cada componente debe estar en el archivo del diseño del item (item_ubicacion.xml).
	 */
	public static class Holder extends RecyclerView.ViewHolder
	{

		//Miniatura de la ubicación en la lista
		ImageView ivFoto;

		//Nombre del lugar, región, latitud, longitud y coordenadas de la ubicación.
		TextView tvLugar, tvRegion, tvLatitud, tvLongitud, tvCoordenadas;

		public Holder(View view)
		{
			// The ids looked up below must exist in item_ubicacion so that no field stays null
			// during binding.
			super(view);
			//Enlazar cada componente del RecyclerView con su respectivo elemento de cada item
			ivFoto = view.findViewById(R.id.imageUbicacion);

			tvLugar = view.findViewById(R.id.nombreLugar);
			tvRegion = view.findViewById(R.id.region);
			tvLatitud = view.findViewById(R.id.latitud);
			tvLongitud = view.findViewById(R.id.longitud);
			tvCoordenadas = view.findViewById(R.id.coordenadas);
		}
	}
}
